package com.lf.commons.ui.table;

/**
 * Package-private class with no members.
 */
class Placeholder
{
} // class Placeholder
