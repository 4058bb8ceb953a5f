/*
 * Practice modes a question session can run in, from DEFAULT through VIP_YCT.
 */
package com.dortazo.app.type;

public enum ExerciseType {
    DEFAULT, ORDER, CHAPTER, SEPCIAL, RANDOM, STRENGTHEN, VIP500, WRONG, VIP_YCT
}
