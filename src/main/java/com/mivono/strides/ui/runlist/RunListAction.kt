package com.mivono.strides.ui.runlist

import com.mivono.strides.model.ChartUnit
import com.mivono.strides.model.Run
import java.time.LocalDate

/**
 * 封装该界面所有用户交互动作，由 [RunListViewModel.onAction] 统一接收。
 */
sealed interface RunListAction {
    /**
     * 用户点击图表的某一天。
     *
     * @property run 被点击的日跑步记录。
     */
    data class OnDayTap(val run: Run) : RunListAction

    /**
     * 用户点击某个月份。
     *
     * @property month 被点击月份的锚定日期。
     */
    data class OnMonthTap(val month: LocalDate) : RunListAction

    /**
     * 用户点击某一年。
     *
     * @property year 被点击年份的锚定日期。
     */
    data class OnYearTap(val year: LocalDate) : RunListAction

    /**
     * 用户切换图表维度。
     *
     * @property unit 新选定的图表维度。
     */
    data class OnChartUnitChange(val unit: ChartUnit) : RunListAction

    /** 删除指定的跑步记录。*/
    data class OnDelete(val run: Run) : RunListAction

    /** 写入测试数据。 */
    data object OnPopulateTestData : RunListAction

    /** 清除当前选中的日期。 */
    data object OnClearDaySelection : RunListAction
}
