/*
 * Abstract base type that declares no fields or methods, so it adds no state or behaviour.
 */
package com.lorlania.inmolens;

public abstract class AbstractLensComponent {
}
