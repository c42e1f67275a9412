package com.landalia.fengshuicompass.viewmodels
