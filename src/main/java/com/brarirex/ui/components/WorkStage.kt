package com.brarirex.ui.components

/** The three workshop stages an order passes on the floor: cutting, sewing and checking. */
enum class WorkStage(val label: String) {
    CUT("برش"),
    SEW("دوخت"),
    CHECK("نظارت"),
}
