echo "Testcase login - Passed"
echo "Testcase logout - Failed"
