package com.garmetro.mylibrary.common;

/**
 * @ClassName: BaseConstant
 * @Description: 常量类
 */
public class BaseConstant {
}
