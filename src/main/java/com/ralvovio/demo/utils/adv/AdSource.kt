package com.ralvovio.demo.utils.adv

/** The places in the app that ask for an ad. */
enum class AdSource {
    Connect, ConnectTest, Lines, Splash
}
