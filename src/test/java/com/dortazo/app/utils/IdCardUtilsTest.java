package com.dortazo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.text.ParseException;

/**
 * The ID-number rule VerifiedActivity checks before the real-name request.
 */
public class IdCardUtilsTest {

    @Test
    public void acceptsValidNumbersAndRefusesBrokenOnes() throws ParseException {
        // 18 digits whose check character matches the weighted sum, lower-case x accepted
        assertEquals("", IdCardUtils.validateIdCard("11010519491231002X"));
        assertEquals("", IdCardUtils.validateIdCard("11010519491231002x"));
        assertEquals("", IdCardUtils.validateIdCard("440524188001010014"));
        // 15-digit numbers have no check character
        assertEquals("", IdCardUtils.validateIdCard("110105491231002"));

        assertNotEquals("", IdCardUtils.validateIdCard("110105194912310021")); // wrong check character
        assertNotEquals("", IdCardUtils.validateIdCard("1101051949123100")); // wrong length
        assertNotEquals("", IdCardUtils.validateIdCard("11010519491231A02X")); // letter in the body
        assertNotEquals("", IdCardUtils.validateIdCard("990105194912310023")); // no such province
    }

    @Test(expected = ParseException.class)
    public void impossibleBirthDateThrows() throws ParseException {
        IdCardUtils.validateIdCard("110105194902300020");
    }
}
