package com.ralvovio.demo.utils.adv

/** The kinds of ad that AdManager keeps a loader for. */
enum class AdType {
    Initialized, Splash, Banner, Incentive
}
