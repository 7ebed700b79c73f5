/*
 * Declares an empty utility class that has no members.
 */
package com.sybevik.jhqd.utils;

public class GlideAPI {
}
