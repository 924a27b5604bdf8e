package com.brarirex.ui.vm

import com.brarirex.data.repo.Repo
import com.brarirex.work.DeliveryForecast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** When open orders will be sewn and which will miss their due date, forecast again at each tick of [now]. */
fun forecastFlow(repo: Repo, now: Flow<Long>): Flow<DeliveryForecast.Result> =
    combine(repo.observeAllOrders(), repo.db.sewingAssignmentDao().observeAll(), now, DeliveryForecast::forecast)
