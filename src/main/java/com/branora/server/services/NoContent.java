package com.branora.server.services;

public class NoContent {
	// Marker type for results without content.
}
