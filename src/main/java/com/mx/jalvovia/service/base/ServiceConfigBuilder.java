/*
 * An abstract class with no members, so it can be used only as a base type.
 */
package com.mx.jalvovia.service.base;

public abstract class ServiceConfigBuilder {
}
