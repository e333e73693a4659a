/*
 * Sorts channels by ascending displayChannelNumber; equal numbers compare as 0, so a stable sort
 * keeps their input order.
 */
package com.obmerel.iptv

import com.obmerel.iptv.model.Channel

class FilterChannelsComparator1 : Comparator<Channel> {
    override fun compare(o1: Channel, o2: Channel): Int {
        return compareValues(o1.displayChannelNumber, o2.displayChannelNumber)
    }
}
