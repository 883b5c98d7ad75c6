/*
 * Application subclass with an empty body, adding nothing to the platform's default behaviour.
 */
package com.evromex.mipush;

import android.app.Application;

 public class LawyerApplication extends Application{
    }
