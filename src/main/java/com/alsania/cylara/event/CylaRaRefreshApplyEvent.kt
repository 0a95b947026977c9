/*
 * Field-less event whose type alone is the refresh-apply signal.
 */
package com.alsania.cylara.event

class CylaRaRefreshApplyEvent() {

}
