/*
 * Declares one lookup that resolves a Component from a class.
 */
package app.lookup;

public interface ComponentLookup {
    Component find(Class<?> applicationContext);
}
