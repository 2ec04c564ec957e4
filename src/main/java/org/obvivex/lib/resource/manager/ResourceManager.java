package org.obvivex.lib.resource.manager;

/** The name that the size screen's image backgrounds give to a {@link ResManager}. */
public interface ResourceManager extends ResManager {
}
