package com.bramerel.suit.square.widget.leak;

import org.obvivex.sysresource.resource.WBRes;

/**
 * 资源
 */
public class LeakResource extends WBRes {
}
