/*
 * Application class that installs MultiDex in attachBaseContext, before onCreate runs, so classes
 * in secondary dex files can load.
 */
package com.elrevio.swap.driver

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class MyAppLication : MultiDexApplication(){
    override fun onCreate() {
        super.onCreate()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
