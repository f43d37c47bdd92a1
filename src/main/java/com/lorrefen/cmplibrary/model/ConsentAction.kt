/*
 * Marker interface for consent actions; it declares no members.
 */
package com.lorrefen.cmplibrary.model

interface ConsentAction
