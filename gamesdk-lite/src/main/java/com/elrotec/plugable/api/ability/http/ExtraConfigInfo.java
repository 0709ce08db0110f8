package com.elrotec.plugable.api.ability.http;

/**
 * Per-request settings a request may hand to the HTTP service; the requests of this SDK give
 * none (null), so the service's defaults apply.
 */
public class ExtraConfigInfo {
}
