/*
 * Declares an empty public class with no members.
 */
package com.valvovan.gardaapp.ui;

public class ParentalControlActivity_$$ExternalSynthetic0 {}
