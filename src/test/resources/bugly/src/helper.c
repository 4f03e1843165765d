#ifdef __APPLE__
__attribute__((section("__TEXT,__text_helper")))
#endif
__attribute__((visibility("hidden"))) int negate(int x)
{
	return -x;
}
