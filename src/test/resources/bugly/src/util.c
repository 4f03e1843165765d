#ifdef __APPLE__
__attribute__((section("__TEXT,__text_cold")))
#endif
int square(int x)
{
	int y = x * x;
	return y;
}
