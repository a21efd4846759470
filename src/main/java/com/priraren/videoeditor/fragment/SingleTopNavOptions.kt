/*
 * Sets navigation options that only make the destination launch single-top.
 */
package com.priraren.videoeditor.fragment

import androidx.navigation.NavOptionsBuilder

internal object SingleTopNavOptions
{
	fun configure(builder:NavOptionsBuilder)
	{
		builder.launchSingleTop = true
	}
}
