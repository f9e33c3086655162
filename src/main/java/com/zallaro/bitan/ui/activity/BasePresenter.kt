/*
 * Declares the start hook shared by presenters in this package.
 */
package com.zallaro.bitan.ui.activity

interface BasePresenter {
    fun start()
}
