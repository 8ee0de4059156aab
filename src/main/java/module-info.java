open module org.zalretra {
	// Modules that read this module also read the merged module, without declaring it themselves.
	requires transitive aquilo.merged.module;
}
