/*
 * Creates a new UserCommunityFragment on each invocation, offered as a no-argument function object
 * for callers.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.container

import com.lorlania.inmolife.module_gosdevice.fragments.community.UserCommunityFragment

internal object UserCommunityFragmentFactory : Function0<UserCommunityFragment> {
    override fun invoke(): UserCommunityFragment = UserCommunityFragment()
}
