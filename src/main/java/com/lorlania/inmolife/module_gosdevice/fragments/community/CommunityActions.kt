package com.lorlania.inmolife.module_gosdevice.fragments.community

/**
 * Stages of a tutorial request (CommunityViewModel), read by the tutorial lists.
 */
enum class CommunityActions {
    TUTORIAL_INIT,
    GET_TUTORIAL_LOADING,
    GET_TUTORIAL_SUCCESS,
    GET_TUTORIAL_FAILED,
}
