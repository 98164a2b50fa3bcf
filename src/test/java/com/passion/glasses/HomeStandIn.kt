package com.passion.glasses

import android.app.Activity

/** Test-side target of the home route while the app's GO2 screens are not in the build. */
class HomeStandIn : Activity()
