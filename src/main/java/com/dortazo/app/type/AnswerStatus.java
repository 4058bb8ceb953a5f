/*
 * Three answer states a question can be in: NONE, ERROR and RIGHT.
 */
package com.dortazo.app.type;

/*
保存用户做题状态的枚举
 */
public enum AnswerStatus{
    NONE,
    ERROR,
    RIGHT
}
