package com.passion.glasses

import android.app.Activity

/** Test-side target of the route "/appstarttest/home". */
class HomeStandIn : Activity()
