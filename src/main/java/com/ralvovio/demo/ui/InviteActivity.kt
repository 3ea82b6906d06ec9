/*
 * Shows the invite screen by loading its layout; the class adds no behavior beyond that.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import com.ralvovio.demo.R.layout as LayoutIds

/**
 * 邀请
 */
class InviteActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_invite)
    }
}
