/*
 * Stores the chosen category, which may be null, on the activity, refilters its channels, then
 * calls scheduleGuideAutoHide.
 */
package com.obmerel.iptv

import com.obmerel.iptv.model.Category

class CategorySelectedHandler(private val activity: MainActivity) : ((Category?) -> Unit) {
    override fun invoke(cat: Category?) {
        activity.selectedCategory = cat
        activity.filterChannels()
        activity.scheduleGuideAutoHide()
    }
}
