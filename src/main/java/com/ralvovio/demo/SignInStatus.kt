package com.ralvovio.demo

/** Carried by the "sign_in_status_changed" bus event. */
enum class SignInStatus {
    None,
    User
}
