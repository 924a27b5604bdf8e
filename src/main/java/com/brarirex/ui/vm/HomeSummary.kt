package com.brarirex.ui.vm

/**
 * The home screen's figures: material stock, orders by stage, the wallet, bank and profit boxes,
 * and the finished pieces in stock. The short names are what the cards read.
 */
data class HomeSummary(
    val materialTypes: Int = 0,
    val materialValue: Long = 0,
    val lowStockCount: Int = 0,
    val cuttingActive: Int = 0,
    val readyToSell: Int = 0,
    val walletBalance: Long = 0,
    val bankBalance: Long = 0,
    val profitBalance: Long = 0,
    val cuttingOrders: Int = 0,
    val sewingOrders: Int = 0,
    val qcOrders: Int = 0,
    val overdueOrders: Int = 0,
    val finishedQty: Int = 0,
) {
    val wallet: Long get() = walletBalance
    val bank: Long get() = bankBalance
    val profit: Long get() = profitBalance
    val finishedPieces: Int get() = finishedQty
    /** Orders from cutting through review. */
    val inProduction: Int get() = cuttingActive
    val materialItems: Int get() = materialTypes
}
