/*
 * Declares the view side holding a reference to its presenter.
 */
package com.zallaro.bitan.ui.activity

interface BaseView<T> {
    var presenter: T
}
