/*
 * Sets navigation options that pop back to the main fragment and launch the destination
 * single-top, without stacking a duplicate.
 */
package com.priraren.videoeditor.fragment

import androidx.navigation.NavOptionsBuilder
import com.mobilesafeapps.videoeditor.R

internal object MainFragmentNavOptions
{
	fun configure(builder:NavOptionsBuilder)
	{
		builder.popUpTo = R.id.main_fragment
		builder.launchSingleTop = true
	}
}
