package com.ralvovio.demo

/** The drawer's wanted state, posted on the bus under "toggle_drawer". */
enum class DrawerState { Open, Close }
