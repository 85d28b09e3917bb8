package com.lorrera.lantian.Common.Chart;

/**
 * 相关矩阵的一个格子: the correlation of one parameter pair, carried as a bubble's data.
 */
public class Param11MatrixInfo {
    // The share of a full bubble this cell fills, 0..1.
    public float ratio;
    // The correlation coefficient shown in the cell.
    public float value;
    // The sweep of the cell's filled sector, in degrees.
    public float angle;
    // "#RRGGBB"
    public String color;
    // The parameter of the cell's column.
    public String type;
}
