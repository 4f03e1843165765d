int add(int a, int b)
{
	int c = a + b;
	return c;
}

int twice(int x)
{
	return add(x, x);
}
