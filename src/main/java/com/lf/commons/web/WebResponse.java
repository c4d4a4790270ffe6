package com.lf.commons.web;

/**
 * The answer of a web request as {@link WebClient#fetch(java.net.URL, String[])} reads it; each
 * subclass holds what its handler parses from the body.
 */
public abstract class WebResponse
{
}
