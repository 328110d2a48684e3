/*
 * Image quality levels; only HIGH is defined.
 */
package com.seldatix.earthonline.livewebcams.pro.model;

public enum Quality { HIGH }
