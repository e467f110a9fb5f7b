package com.melvadex.innisfreeapp.util;

import j0.a_2;

/**
 * Declares no members of its own; all behaviour comes from the superclass.
 */
public class GlideConfig extends a_2 {}
