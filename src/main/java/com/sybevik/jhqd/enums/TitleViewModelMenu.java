/*
 * Names the 16 title-bar layouts, one constant for every pairing of a left style and a right style
 * drawn from IMG, TEXT, BTN and NO.
 */
package com.sybevik.jhqd.enums;

/**
 * 标题栏的样式（MyTitleViewNew.setTitleMode）：左边_右边_TITLE，IMG 图片、TEXT 文字、BTN 按钮、NO 无
 */
public enum TitleViewModelMenu {
    IMG_BTN_TITLE,
    IMG_IMG_TITLE,
    IMG_NO_TITLE,
    IMG_TEXT_TITLE,
    NO_NO_TITLE,
    TEXT_BTN_TITLE,
    TEXT_IMG_TITLE,
    BTN_NO_TITLE,
    TEXT_NO_TITLE,
    NO_IMG_TITLE,
    NO_TEXT_TITLE,
    NO_BTN_TITLE,
    TEXT_TEXT_TITLE,
    BTN_IMG_TITLE,
    BTN_TEXT_TITLE,
    BTN_BTN_TITLE
}
