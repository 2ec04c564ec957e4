package org.obvivex.lib.resource.manager;

import org.obvivex.sysresource.resource.WBRes;

/** A numbered set of resources that a list or a bar shows, one item a position. */
public interface ResManager {
    int getCount();

    WBRes getRes(int index);
}
