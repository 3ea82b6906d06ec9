/*
 * Shows the store layout and adds nothing else to ParentActivity.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import com.ralvovio.demo.R.layout as LayoutIds

class StoreActivity : ParentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_store)
    }
}
