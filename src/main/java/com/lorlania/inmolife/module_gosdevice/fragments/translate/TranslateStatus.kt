/*
 * Wraps one TranslateActions value for the status LiveData that TranslateViewModel.postStatus
 * sets.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.translate

data class TranslateStatus(val actions: TranslateActions)
