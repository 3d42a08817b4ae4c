package com.dorrafen.commoncomponents.installer;

/**
 * A resource that represents a boolean value.
 */

public class BooleanResource extends Resource<Boolean> {
}
