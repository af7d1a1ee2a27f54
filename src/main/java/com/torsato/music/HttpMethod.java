/*
 * The four HTTP verbs that HttpRequestTask maps to request classes.
 */
package com.torsato.music;

public enum HttpMethod {
    HTTP_GET, HTTP_POST, HTTP_PUT, HTTP_DELETE
}
