package com.ixlaren.clcw.common.view;

/**
 * With only one method, any anonymous class or lambda can act as the slice-tap listener.
 */
public interface OnPieChartItemSelectedLinstener {
    /**
     * 创建一个接口，在点击饼状图的时候回调
     * @param pieChart
     * @param selectedCount 当前饼图中某块被点击的个数
     * @param xDescription 饼状图名称
     * @param yValue  数值
     * @param yPersent 饼状图占比
     * @param isCalculated 是否参与计算，返回false或true
     * @param rotateAngle 如果没有参与计算，该值是饼状图的角度
     */
    void onPieChartItemSelected(PieChartView pieChart, int selectedCount,
                                String xDescription ,float yValue,float yPersent,
                                boolean isCalculated,float rotateAngle );
}
