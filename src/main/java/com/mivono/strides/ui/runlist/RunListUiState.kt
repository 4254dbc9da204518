package com.mivono.strides.ui.runlist

import com.mivono.strides.model.AppError
import com.mivono.strides.model.ChartUnit
import com.mivono.strides.model.Run
import com.mivono.strides.model.WeekRun
import java.time.LocalDate

/**
 * 表示跑步记录列表屏幕在某一时刻的渲染状态。
 *
 * 包含以下区域：
 *  - 最近记录：[recentRuns]。
 *  - 周视图图表：[weekRuns]。
 *  - 月/年视图图表：各层级数据以及每层级当前导航锚点。
 * 所有字段均为不可变 `data class` 内包值。
 *
 * @property recentRuns 最近的跑步记录。
 * @property weekRuns 周视图图表使用的周数据列表。
 * @property monthRuns 月视图数据。
 * @property yearRuns 年视图数据。
 * @property chartUnit 当前激活的图表维度。
 * @property chartMonth 月视图的月份锚定日期。
 * @property chartYear 年视图的年份锚定日期。
 * @property selectedDayRun 当前选中的日跑步记录，为 null 表示未选中。
 * @property isLoading 是否正在加载，初始为 true。
 * @property error 最近一次失败。为 null 表示无错误。
 */
data class RunListUiState(
    val recentRuns: List<Run> = emptyList(),
    val weekRuns: List<WeekRun> = emptyList(),
    val monthRuns: List<Run> = emptyList(),
    val yearRuns: List<Run> = emptyList(),
    val chartUnit: ChartUnit = ChartUnit.YEAR,
    val chartMonth: LocalDate = LocalDate.now(),
    val chartYear: LocalDate = LocalDate.now(),
    val selectedDayRun: Run? = null,
    val isLoading: Boolean = true,
    val error: AppError? = null,
)
