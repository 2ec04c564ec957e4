package org.cyvirix.aiimage;

/** A finished AIToolProcess job's result, handed to onImageProcessed. */
public class BaseResult {
}
